package com.lanrobex.admin.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by MultipleRetestView; nothing more of this screen is part of this project.
 */
public class MPatchgofinal extends AppCompatActivity {
}
