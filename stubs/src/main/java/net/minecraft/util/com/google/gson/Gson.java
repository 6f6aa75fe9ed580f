// Stand-in for a 1.7 server's bundled Gson (net.minecraft.util.com.google.gson): hands on to com.google.gson.
package net.minecraft.util.com.google.gson;

import java.io.Reader;
import java.lang.reflect.Type;

public class Gson {
    private final com.google.gson.Gson gson;

    public Gson() { this(new com.google.gson.Gson()); }
    Gson(com.google.gson.Gson gson) { this.gson = gson; }
    public <T> T fromJson(Reader json, Type type) { return gson.fromJson(json, type); }
    public void toJson(Object src, Appendable writer) { gson.toJson(src, writer); }
}
