package com.norvarel.framework.router;

/**
 * Route table of module "task": its @Route and @Component classes.
 */
public final class RouteTable_task {
    public static final String[] CLASSES = {
            "com.norvarel.task.TaskLifecycle",
            "com.norvarel.task.TaskFragment",
    };
}
