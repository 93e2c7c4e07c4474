package com.belvazo.bugless.net;

public class UrlConstant {

    public static String HOST = "http://bugless-track.example/api/bugless/";

}
