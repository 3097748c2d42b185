/*
 * Declares no requests; ProfileTestInfoServiceImpl sends its requests through AbstractService.
 */
package com.welretia.medical.molexplore.service.api.service;

public interface ProfileTestInfoService {
}
