package com.welretia.medical.molexplore.service.api.service;

/**
 * Profile service for performing api specific profile service calls
 */
public interface ProfileService {

}
