/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the messages the SDK's ad handlers take; 274 is an ad error, its obj the AdvError. */
package com.alrizo.jysdk.factory;

import android.os.Message;

import com.alrizo.jysdk.adv.AdvError;

public class MessageFactory {
    public static final int AD_ERROR = 274;

    public static Message createAdErrorMessage(AdvError advError) {
        // Taken from the system message pool rather than allocated; once sent, the message belongs
        // to the queue that delivers it.
        Message message = Message.obtain();
        message.what = AD_ERROR;
        message.obj = advError;
        return message;
    }
}
