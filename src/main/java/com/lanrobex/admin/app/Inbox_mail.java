package com.lanrobex.admin.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by Reset_Password; nothing more of this screen is part of this project.
 */
public class Inbox_mail extends AppCompatActivity {
}
