/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.adsdk.adv.nativ;

/** A content-stream ad of any source. */
public interface INativeMediaAdData {
}
