// Stand-in for the route library's request, handed back to its result callback (its callers read nothing of it).
package com.fenvolin.lib.router;

public class RouteIntent {
}
