// Stand-in for a 1.7 server's bundled Gson (net.minecraft.util.com.google.gson): hands on to com.google.gson.
package net.minecraft.util.com.google.gson;

public class GsonBuilder {
    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public GsonBuilder setPrettyPrinting() {
        builder.setPrettyPrinting();
        return this;
    }

    public Gson create() { return new Gson(builder.create()); }
}
