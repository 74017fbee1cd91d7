// Stand-in for the network library's request error.
package com.fenvolin.jalbelor.network.api;

public interface IRequestError {
    String getDescription();

    String getErrorMsg();
}
