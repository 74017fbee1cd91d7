// Stand-in for the host framework's local-service marker interface.
package com.qualator.framework.service;

public interface ILocalService {
}
