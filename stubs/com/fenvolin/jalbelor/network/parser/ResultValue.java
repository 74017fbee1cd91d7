// Stand-in for the network library's answer of an encrypted request (the callers use it as a type only).
package com.fenvolin.jalbelor.network.parser;

public class ResultValue {
}
