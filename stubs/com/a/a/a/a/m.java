package com.a.a.a.a;

/** Stand-in for the licence library's callback: allowed, refused (with the reason) or error. */
public interface m {
    void a(int reason);

    void b(int reason);

    void c(int error);
}
