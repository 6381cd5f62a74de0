package com.facebook.android;

/**
 * Stand-in for the Facebook SDK's dialog error (a sign-in service, not rebuilt).
 */
public class DialogError extends Exception {
}
