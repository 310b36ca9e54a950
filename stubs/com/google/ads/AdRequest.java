// Stand-in for the ad service's request: an empty request that the banner stand-in ignores.
package com.google.ads;

public class AdRequest {
}
