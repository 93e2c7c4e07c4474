package com.sq.touch;

public final class R {
    private R() {
    }
}
