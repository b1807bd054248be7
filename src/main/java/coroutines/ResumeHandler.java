/*
 * Callback that receives a ResumeEvent together with an int.
 */
package coroutines;

import dispatch.ResumeEvent;

public interface ResumeHandler {
    void onEvent(ResumeEvent resumeEvent, int i);
}
