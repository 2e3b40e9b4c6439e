package com.lanrobex.admin.app;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened by QuickForjustViewing; nothing more of this screen is part of this project.
 */
public class TestSummary_ForQuickTest extends AppCompatActivity {
}
