/*
 * Holds a page's index, name, level, timestamp and Context, which are filled only through the
 * nested fluent builder. newBuilder() makes an empty builder, its setters record values and return
 * the same builder, and build() hands it to the private constructor, which copies each value
 * through the builder's getters. Each method checks a static MethodTrampoline first, when one is
 * set, and returns the trampoline's value instead of running its own body when the result is
 * handled and callOriginal is false. PageConfig and its builder each have a separate static
 * trampoline field. The constructor and every method open with MethodBeat.i and close with
 * MethodBeat.o, using one number each.
 */
package com.norvarel.seafood.common.config2;

import android.content.Context;

import com.norvarel.qukan.patch.MethodTrampoline;
import com.norvarel.qukan.patch.TrampolineResult;
import com.qtt.perfmonitor.trace.core.MethodBeat;

/**
 * @description 页面配置信息，通过{@link PageConfigBuilder#build()}来构造
 */

public class PageConfig {
    /**
     * Shared by all PageConfig instances and by the static newBuilder(). It is separate from the
     * builder's field of the same name, so setting one does not affect the other's methods. While
     * it is null, every method here runs its own body.
     */
    public static MethodTrampoline sMethodTrampoline;

    /**
     * These are set once in the constructor and have no setters in this class, so instances cannot
     * be changed through PageConfig.
     */
    private int index;
    private String name;
    private int level;
    private long timestamp;

    private Context context;

    /**
     * Private, so only code inside PageConfig, which here means build(), can create instances.
     * Values are read through the builder's getters, so a builder trampoline that handles those
     * getters decides what is stored. The Context reference is shared with the builder, not
     * copied.
     */
    private PageConfig(PageConfigBuilder builder) {
        // Each MethodBeat.i in this file is matched by MethodBeat.o with the same number on every
        // return path. Any new early return must also call MethodBeat.o.
        MethodBeat.i(814);

        index = builder.getIndex();
        context = builder.getContext();
        timestamp = builder.getTimestamp();
        name = builder.getName();
        level = builder.getLevel();

        MethodBeat.o(814);
    }

    public int getIndex() {
        MethodBeat.i(815);

        if (sMethodTrampoline != null) {
            // The trampoline gets an empty argument array and the expected return type. Its value
            // replaces the field only when handled is true and callOriginal is false. A handled
            // result with callOriginal set falls through to the field.
            TrampolineResult result = sMethodTrampoline.invoke(1, 8437, this, new Object[0], int.class);

            if (result.handled && !result.callOriginal) {
                // The cast unboxes result.value, so a null value throws NullPointerException and a
                // non-Integer throws ClassCastException; neither is turned into 0.
                int ret = (int) result.value;
                MethodBeat.o(815);
                return ret;
            }
        }

        MethodBeat.o(815);
        return index;
    }

    public Context getContext() {
        MethodBeat.i(816);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8438, this, new Object[0], Context.class);

            if (result.handled && !result.callOriginal) {
                // A handled result may carry null, and that null is returned as the Context.
                Context ret = (Context) result.value;
                MethodBeat.o(816);
                return ret;
            }
        }

        MethodBeat.o(816);
        return context;
    }

    public int getLevel() {
        MethodBeat.i(817);

        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8439, this, new Object[0], int.class);

            if (result.handled && !result.callOriginal) {
                int ret = (int) result.value;
                MethodBeat.o(817);
                return ret;
            }
        }

        MethodBeat.o(817);
        return level;
    }

    public static PageConfigBuilder newBuilder() {
        MethodBeat.i(818);

        if (sMethodTrampoline != null) {
            // Static, so null is passed where the instance methods pass this.
            TrampolineResult result = sMethodTrampoline.invoke(9, 8440, null, new Object[0], PageConfigBuilder.class);

            if (result.handled && !result.callOriginal) {
                PageConfigBuilder ret = (PageConfigBuilder) result.value;
                MethodBeat.o(818);
                return ret;
            }
        }

        // A fresh builder has index, level and timestamp at 0 and name and context at null.
        // build() checks none of them, so unset values reach PageConfig as these defaults.
        PageConfigBuilder ret = new PageConfigBuilder();
        MethodBeat.o(818);
        return ret;
    }

    public String getName() {
        MethodBeat.i(819);
        if (sMethodTrampoline != null) {
            TrampolineResult result = sMethodTrampoline.invoke(1, 8442, this, new Object[0], String.class);

            if (result.handled && !result.callOriginal) {
                String ret = (String) result.value;
                MethodBeat.o(819);
                return ret;
            }
        }

        MethodBeat.o(819);
        return name;
    }

    /**
     * A mutable fluent builder in which each setter stores one value and returns this, so calls
     * can be chained. build() takes a snapshot of the current values into a new PageConfig.
     */
    public static final class PageConfigBuilder {
        public static MethodTrampoline sMethodTrampoline;

        private int index;
        private String name;
        private int level;
        private long timestamp;

        private Context context;

        /**
         * Private, but the enclosing PageConfig constructor can call it under Java's nested-class
         * access rules.
         */
        private int getIndex() {
            MethodBeat.i(820);

            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(2, 8443, this, new Object[0], int.class);

                if (result.handled && !result.callOriginal) {
                    int ret = (int) result.value;
                    MethodBeat.o(820);
                    return ret;
                }
            }

            MethodBeat.o(820);
            return index;
        }

        public PageConfigBuilder type(int index) {
            MethodBeat.i(821);

            if (sMethodTrampoline != null) {
                // When the trampoline handles this call, its returned builder is used instead and
                // this builder's index stays unchanged. Chained calls then continue on the
                // returned object.
                TrampolineResult result = sMethodTrampoline.invoke(1, 8444, this, new Object[]{index}, PageConfigBuilder.class);

                if (result.handled && !result.callOriginal) {
                    PageConfigBuilder ret = (PageConfigBuilder) result.value;
                    MethodBeat.o(821);
                    return ret;
                }
            }

            // Stored as index, which PageConfig.getIndex later returns. For example,
            // type(3).build().getIndex() gives 3 when no trampoline intervenes.
            this.index = index;
            MethodBeat.o(821);
            return this;
        }

        public String getName() {
            MethodBeat.i(822);

            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 8445, this, new Object[0], String.class);

                if (result.handled && !result.callOriginal) {
                    String ret = (String) result.value;
                    MethodBeat.o(822);
                    return ret;
                }
            }

            MethodBeat.o(822);
            return name;
        }

        public PageConfigBuilder contentId(String name) {
            MethodBeat.i(823);

            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 8446, this, new Object[]{name}, PageConfigBuilder.class);

                if (result.handled && !result.callOriginal) {
                    PageConfigBuilder ret = (PageConfigBuilder) result.value;
                    MethodBeat.o(823);
                    return ret;
                }
            }

            // Stored as name, which is read back by this getName() and by PageConfig.getName().
            this.name = name;
            MethodBeat.o(823);
            return this;
        }

        public PageConfigBuilder scene(int level) {
            MethodBeat.i(824);
            
            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 8447, this, new Object[]{level},PageConfigBuilder.class);

                if (result.handled && !result.callOriginal) {
                    PageConfigBuilder ret = (PageConfigBuilder) result.value;
                    MethodBeat.o(824);
                    return ret;
                }
            }

            // Stored as level, which is returned by getLevel() here and on the built PageConfig.
            this.level = level;
            MethodBeat.o(824);
            return this;
        }

        public int getLevel() {
            MethodBeat.i(825);

            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 8448, this, new Object[0], int.class);

                if (result.handled && !result.callOriginal) {
                    int ret = (int) result.value;
                    MethodBeat.o(825);
                    return ret;
                }
            }

            MethodBeat.o(825);
            return level;
        }

        /**
         * Private, and read only by the PageConfig constructor.
         */
        private Context getContext() {
            MethodBeat.i(826);

            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(2, 8449, this, new Object[0], Context.class);

                if (result.handled && !result.callOriginal) {
                    Context ret = (Context) result.value;
                    MethodBeat.o(826);
                    return ret;
                }
            }

            MethodBeat.o(826);
            return context;
        }

        public PageConfigBuilder context(Context context) {
            MethodBeat.i(827);

            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 8450, this, new Object[]{context}, PageConfigBuilder.class);

                if (result.handled && !result.callOriginal) {
                    PageConfigBuilder ret = (PageConfigBuilder) result.value;
                    MethodBeat.o(827);
                    return ret;
                }
            }

            // Only the reference is kept, so the built PageConfig returns this same Context
            // object.
            this.context = context;
            MethodBeat.o(827);
            return this;
        }

        public PageConfig build() {
            MethodBeat.i(828);

            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 8451, this, new Object[0], PageConfig.class);

                if (result.handled && !result.callOriginal) {
                    PageConfig ret = (PageConfig) result.value;
                    MethodBeat.o(828);
                    return ret;
                }
            }

            // Each call creates a separate PageConfig from the values held at that moment, so
            // later setter calls do not change configs that were already built.
            PageConfig ret = new PageConfig(this);
            MethodBeat.o(828);
            return ret;
        }

        public long getTimestamp() {
            MethodBeat.i(829);

            if (sMethodTrampoline != null) {
                TrampolineResult result = sMethodTrampoline.invoke(1, 8452, this, new Object[0], long.class);

                if (result.handled && !result.callOriginal) {
                    // This unboxes to long, so a null result value throws NullPointerException.
                    long ret = (long) result.value;
                    MethodBeat.o(829);
                    return ret;
                }
            }

            MethodBeat.o(829);
            return timestamp;
        }
    }
}
