/*
 * Two view callbacks: a toast message, or a URL string for the view to load.
 */
package com.raltalix.cct.schoolBus.interfaces;

public interface ISchoolBusExperience_V {
    void experienceToast(String text);

    void loadingExperienceUrl(String loadingUrl);
}
