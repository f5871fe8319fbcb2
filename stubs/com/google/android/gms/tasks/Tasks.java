// Stand-in for Play services' Tasks.
package com.google.android.gms.tasks;

public final class Tasks {
    public static Task forResult(Object result) {
        Task task = new Task();
        task.setResult(result);
        return task;
    }

    public static Task forException(Exception exception) {
        Task task = new Task();
        task.setException(exception);
        return task;
    }
}
