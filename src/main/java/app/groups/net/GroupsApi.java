/*
 * Factory for the all-groups request; the enclosing GroupsApi supplies the Context, since each
 * inner class needs an outer instance to be created.
 */
package app.groups.net;

import android.content.Context;

public final class GroupsApi {
    private final Context context;

    public GroupsApi(Context context) {
        this.context = context;
    }

    public final class GroupsModule {
        public final class GroupsRequests {

            public final AllGroupsRequest newAllGroupsRequest() {
                return new AllGroupsRequest();
            }

            public final class AllGroupsRequest extends ApiRequest<GroupsModule.GroupsRequests> {
                protected AllGroupsRequest() {
                    // The tagged constructor also sets the versioned user agent; the tag is null.
                    super(context, "/allgroups/list", null);
                }
            }
        }
    }
}
