/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.adsdk.adv.nativ;

/** A content-stream ad of any source. */
public interface INativeMediaAdData {
}
