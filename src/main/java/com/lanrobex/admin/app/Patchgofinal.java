package com.lanrobex.admin.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by ForjustViewing and ForjustViewingDatasaved; nothing more of this screen is part of this project.
 */
public class Patchgofinal extends AppCompatActivity {
}
