package com.monkeyttf;

/**
 * Settings that the app hands in and Agreement passes through to the SDK.
 */
public class SdkSettings {
}
