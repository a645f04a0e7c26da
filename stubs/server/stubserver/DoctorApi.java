/*
 * Part of the stand-in server (see StubServer): doctor endpoints: doctor lists and profiles,
 * certification, questions, consultations, comments and follows.
 */
package stubserver;

public class DoctorApi extends Area {

    @Override
    protected void routes() {
        // The member's doctor application: ApplyDocState "1" pending, "2" approved, "3", "4".
        on("/MineCenterSvr.svc/getApplyDocState", r -> {
            Object state = r.member().info.get("ApplyDocState");
            return state == null ? fail("还未申请认证") : ok(state);
        });
    }
}
