package com.lanrobex.admin.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by SplashnewUpdated, New_Registration, Login_Page and Edit_profile; nothing more of this screen is part of this project.
 */
public class Typesof_testes extends AppCompatActivity {
}
