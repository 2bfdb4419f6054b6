// Stand-in for Fast Android Networking (Priority): only the constants this app uses.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
