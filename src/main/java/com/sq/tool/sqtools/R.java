package com.sq.tool.sqtools;

public final class R {
    private R() {
    }
}
