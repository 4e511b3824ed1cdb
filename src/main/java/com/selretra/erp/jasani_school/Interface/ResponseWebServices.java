package com.selretra.erp.jasani_school.Interface;

/**
 * Receives the answer of a web service call made by AsynsTaskClass, on the main thread.
 */
public interface ResponseWebServices {
    void response(String result, String methodName);
}
