package com.brirotix.creditcom.network;

/**
 * The "exception" object that the API may put in a response. Nothing in the app reads inside it.
 */
public class NetworkMarker {
}
