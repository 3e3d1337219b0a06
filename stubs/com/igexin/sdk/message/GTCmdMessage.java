package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's command result message (not served); the app only receives it.
 */
public class GTCmdMessage {
}
