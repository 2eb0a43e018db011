// Stand-in for Facebook Audience Network, which no registry here serves: an ad.
package com.facebook.ads;

public interface Ad {
}
