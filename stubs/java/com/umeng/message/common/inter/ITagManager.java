/* Stand-in for the Umeng push SDK (not available from any registry): the result of a tag operation. */
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
        public String status;
    }
}
