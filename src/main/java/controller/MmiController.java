package controller;

/**
 * A manager that runs device stages over one link (MMI, ANC). A device control hands it out
 * through getLorvevelMmiMgr(); destroy3() detaches it from the link and drops its pending work.
 */
public interface MmiController {

    void destroy3();
}
