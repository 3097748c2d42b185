/*
 * Holds a pair of strings, a resource name and a recommendation name, set together in the
 * constructor and each replaceable afterwards through its setter; the class adds no checks, so
 * either may be null.
 */
package com.welretia.medical.molexplore.util;

public class Recommendation {

    private String resourceName;
    private String recommendationName;

    public Recommendation(String resourceName, String recommendationName) {
        this.resourceName = resourceName;
        this.recommendationName = recommendationName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getRecommendationName() {
        return recommendationName;
    }

    public void setRecommendationName(String recommendationName) {
        this.recommendationName = recommendationName;
    }
}
