package com.lanrobex.admin.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by Edit_profile; nothing more of this screen is part of this project.
 */
public class Your_profile extends AppCompatActivity {
}
