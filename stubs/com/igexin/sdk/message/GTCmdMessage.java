/*
 * Stand-in for the Getui push SDK's command result message (not served); the app only receives it.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}
