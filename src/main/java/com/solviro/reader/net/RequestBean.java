package com.solviro.reader.net;

/**
 * Base of the beans that BaseNetModel.doPostData sends as a JSON body; Gson serializes the
 * subclass's fields.
 */
public class RequestBean {
}
