/*
 * Declares a second empty final response type, which likewise holds no state.
 */
package com.calvodex.pam360.core.model.response;

public final class ResponseTypeB {}
