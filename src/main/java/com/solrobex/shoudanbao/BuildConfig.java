package com.solrobex.shoudanbao;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
