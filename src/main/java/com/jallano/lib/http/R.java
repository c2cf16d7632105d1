package com.jallano.lib.http;

public final class R {

    private R() {
    }

}
