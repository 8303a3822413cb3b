package com.ant.launcher.theme.android;

import com.android.build.gradle.internal.incremental.IncrementalChange;
import com.android.build.gradle.internal.incremental.InstantReloadException;

public final class R {
    // Instant Run hook: when set, construction is forwarded to the patched class.
    public static IncrementalChange $change;

    public R() {
        initDefault();
    }

    R(Object[] args, InstantReloadException exception) {
        initWithArgs(args, exception);
    }

    // Lets patched code call Object's methods on an instance, selected by method name hash.
    public static Object access$super(R instance, String methodName, Object... args) {
        try {
            Object result;
            switch (methodName.hashCode()) {
                case -2128160755:
                    result = instance.superToString();
                    break;
                case -1600833221:
                    instance.superWait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                    result = null;
                    break;
                case -1554832987:
                    instance.superFinalize();
                    result = null;
                    break;
                case -1166127280:
                    instance.superNotify();
                    result = null;
                    break;
                case -1021472056:
                    instance.superWait(((Number) args[0]).longValue());
                    result = null;
                    break;
                case -712101345:
                    instance.superNotifyAll();
                    result = null;
                    break;
                case 201261558:
                    result = instance.superGetClass();
                    break;
                case 244142972:
                    instance.superWait();
                    result = null;
                    break;
                case 1403628309:
                    result = instance.superHashCode();
                    break;
                case 1814730534:
                    result = instance.superEquals(args[0]);
                    break;
                case 2025021518:
                    result = instance.superClone();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/ant/launcher/theme/android/R"));
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    private void initDefault() {
        IncrementalChange change = $change;
        if (change != null) {
            Object[] args = new Object[1];
            args[0] = args;
            initWithArgs((Object[]) change.access$dispatch("init$args.([Ljava/lang/Object;)Ljava/lang/Object;", args), null);
        }
        if (change != null) {
            change.access$dispatch("init$body.(Lcom/ant/launcher/theme/android/R;)V", this);
        }
    }

    private void initWithArgs(Object[] args, InstantReloadException exception) {
        try {
            String name = (String) args[0];
            switch (name.hashCode()) {
                case -1968665286:
                    break;
                case 1153542010:
                    initDefault();
                    break;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            name, Integer.valueOf(name.hashCode()), "com/ant/launcher/theme/android/R"));
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class attr {
        public static IncrementalChange $change;

        public attr() {
            initDefault();
        }

        attr(Object[] args, InstantReloadException exception) {
            initWithArgs(args, exception);
        }

        public static Object access$super(attr instance, String methodName, Object... args) {
            try {
                Object result;
                switch (methodName.hashCode()) {
                    case -2128160755:
                        result = instance.superToString();
                        break;
                    case -1600833221:
                        instance.superWait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                        result = null;
                        break;
                    case -1554832987:
                        instance.superFinalize();
                        result = null;
                        break;
                    case -1166127280:
                        instance.superNotify();
                        result = null;
                        break;
                    case -1021472056:
                        instance.superWait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case -712101345:
                        instance.superNotifyAll();
                        result = null;
                        break;
                    case 201261558:
                        result = instance.superGetClass();
                        break;
                    case 244142972:
                        instance.superWait();
                        result = null;
                        break;
                    case 1403628309:
                        result = instance.superHashCode();
                        break;
                    case 1814730534:
                        result = instance.superEquals(args[0]);
                        break;
                    case 2025021518:
                        result = instance.superClone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()), "com/ant/launcher/theme/android/R$attr"));
                }
                return result;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private void initDefault() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = new Object[1];
                args[0] = args;
                initWithArgs((Object[]) change.access$dispatch("init$args.([Ljava/lang/Object;)Ljava/lang/Object;", args),
                        null);
            }
            if (change != null) {
                change.access$dispatch("init$body.(Lcom/ant/launcher/theme/android/R$attr;)V", this);
            }
        }

        private void initWithArgs(Object[] args, InstantReloadException exception) {
            try {
                String name = (String) args[0];
                switch (name.hashCode()) {
                    case -1968665286:
                        break;
                    case 1691703049:
                        initDefault();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "com/ant/launcher/theme/android/R$attr"));
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String superToString() {
            return super.toString();
        }

        private void superWait(long timeout, int nanos) throws InterruptedException {
            super.wait(timeout, nanos);
        }

        private void superFinalize() throws Throwable {
            super.finalize();
        }

        private void superNotify() {
            super.notify();
        }

        private void superWait(long timeout) throws InterruptedException {
            super.wait(timeout);
        }

        private void superNotifyAll() {
            super.notifyAll();
        }

        private Class superGetClass() {
            return super.getClass();
        }

        private void superWait() throws InterruptedException {
            super.wait();
        }

        private int superHashCode() {
            return super.hashCode();
        }

        private boolean superEquals(Object other) {
            return super.equals(other);
        }

        private Object superClone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
    public static final class color {
        public static IncrementalChange $change;
        public static final int calendar_textcolor=0x7f030000;
        public static final int icon_base_color=0x7f030001;
        public static final int icon_text_color=0x7f030002;

        public color() {
            initDefault();
        }

        color(Object[] args, InstantReloadException exception) {
            initWithArgs(args, exception);
        }

        public static Object access$super(color instance, String methodName, Object... args) {
            try {
                Object result;
                switch (methodName.hashCode()) {
                    case -2128160755:
                        result = instance.superToString();
                        break;
                    case -1600833221:
                        instance.superWait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                        result = null;
                        break;
                    case -1554832987:
                        instance.superFinalize();
                        result = null;
                        break;
                    case -1166127280:
                        instance.superNotify();
                        result = null;
                        break;
                    case -1021472056:
                        instance.superWait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case -712101345:
                        instance.superNotifyAll();
                        result = null;
                        break;
                    case 201261558:
                        result = instance.superGetClass();
                        break;
                    case 244142972:
                        instance.superWait();
                        result = null;
                        break;
                    case 1403628309:
                        result = instance.superHashCode();
                        break;
                    case 1814730534:
                        result = instance.superEquals(args[0]);
                        break;
                    case 2025021518:
                        result = instance.superClone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()), "com/ant/launcher/theme/android/R$color"));
                }
                return result;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private void initDefault() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = new Object[1];
                args[0] = args;
                initWithArgs((Object[]) change.access$dispatch("init$args.([Ljava/lang/Object;)Ljava/lang/Object;", args),
                        null);
            }
            if (change != null) {
                change.access$dispatch("init$body.(Lcom/ant/launcher/theme/android/R$color;)V", this);
            }
        }

        private void initWithArgs(Object[] args, InstantReloadException exception) {
            try {
                String name = (String) args[0];
                switch (name.hashCode()) {
                    case -1968665286:
                        break;
                    case -1368845447:
                        initDefault();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "com/ant/launcher/theme/android/R$color"));
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String superToString() {
            return super.toString();
        }

        private void superWait(long timeout, int nanos) throws InterruptedException {
            super.wait(timeout, nanos);
        }

        private void superFinalize() throws Throwable {
            super.finalize();
        }

        private void superNotify() {
            super.notify();
        }

        private void superWait(long timeout) throws InterruptedException {
            super.wait(timeout);
        }

        private void superNotifyAll() {
            super.notifyAll();
        }

        private Class superGetClass() {
            return super.getClass();
        }

        private void superWait() throws InterruptedException {
            super.wait();
        }

        private int superHashCode() {
            return super.hashCode();
        }

        private boolean superEquals(Object other) {
            return super.equals(other);
        }

        private Object superClone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
    public static final class dimen {
        public static IncrementalChange $change;
        public static final int calendar_text_offset=0x7f040000;
        public static final int calendar_textsize=0x7f040001;
        public static final int icon_base_raduis=0x7f040002;

        public dimen() {
            initDefault();
        }

        dimen(Object[] args, InstantReloadException exception) {
            initWithArgs(args, exception);
        }

        public static Object access$super(dimen instance, String methodName, Object... args) {
            try {
                Object result;
                switch (methodName.hashCode()) {
                    case -2128160755:
                        result = instance.superToString();
                        break;
                    case -1600833221:
                        instance.superWait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                        result = null;
                        break;
                    case -1554832987:
                        instance.superFinalize();
                        result = null;
                        break;
                    case -1166127280:
                        instance.superNotify();
                        result = null;
                        break;
                    case -1021472056:
                        instance.superWait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case -712101345:
                        instance.superNotifyAll();
                        result = null;
                        break;
                    case 201261558:
                        result = instance.superGetClass();
                        break;
                    case 244142972:
                        instance.superWait();
                        result = null;
                        break;
                    case 1403628309:
                        result = instance.superHashCode();
                        break;
                    case 1814730534:
                        result = instance.superEquals(args[0]);
                        break;
                    case 2025021518:
                        result = instance.superClone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()), "com/ant/launcher/theme/android/R$dimen"));
                }
                return result;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private void initDefault() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = new Object[1];
                args[0] = args;
                initWithArgs((Object[]) change.access$dispatch("init$args.([Ljava/lang/Object;)Ljava/lang/Object;", args),
                        null);
            }
            if (change != null) {
                change.access$dispatch("init$body.(Lcom/ant/launcher/theme/android/R$dimen;)V", this);
            }
        }

        private void initWithArgs(Object[] args, InstantReloadException exception) {
            try {
                String name = (String) args[0];
                switch (name.hashCode()) {
                    case -1968665286:
                        break;
                    case -150741945:
                        initDefault();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "com/ant/launcher/theme/android/R$dimen"));
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String superToString() {
            return super.toString();
        }

        private void superWait(long timeout, int nanos) throws InterruptedException {
            super.wait(timeout, nanos);
        }

        private void superFinalize() throws Throwable {
            super.finalize();
        }

        private void superNotify() {
            super.notify();
        }

        private void superWait(long timeout) throws InterruptedException {
            super.wait(timeout);
        }

        private void superNotifyAll() {
            super.notifyAll();
        }

        private Class superGetClass() {
            return super.getClass();
        }

        private void superWait() throws InterruptedException {
            super.wait();
        }

        private int superHashCode() {
            return super.hashCode();
        }

        private boolean superEquals(Object other) {
            return super.equals(other);
        }

        private Object superClone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
    public static final class integer {
        public static IncrementalChange $change;
        public static final int icon_base=0x7f050000;
        public static final int icon_base_zoom=0x7f050001;

        public integer() {
            initDefault();
        }

        integer(Object[] args, InstantReloadException exception) {
            initWithArgs(args, exception);
        }

        public static Object access$super(integer instance, String methodName, Object... args) {
            try {
                Object result;
                switch (methodName.hashCode()) {
                    case -2128160755:
                        result = instance.superToString();
                        break;
                    case -1600833221:
                        instance.superWait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                        result = null;
                        break;
                    case -1554832987:
                        instance.superFinalize();
                        result = null;
                        break;
                    case -1166127280:
                        instance.superNotify();
                        result = null;
                        break;
                    case -1021472056:
                        instance.superWait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case -712101345:
                        instance.superNotifyAll();
                        result = null;
                        break;
                    case 201261558:
                        result = instance.superGetClass();
                        break;
                    case 244142972:
                        instance.superWait();
                        result = null;
                        break;
                    case 1403628309:
                        result = instance.superHashCode();
                        break;
                    case 1814730534:
                        result = instance.superEquals(args[0]);
                        break;
                    case 2025021518:
                        result = instance.superClone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()), "com/ant/launcher/theme/android/R$integer"));
                }
                return result;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private void initDefault() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = new Object[1];
                args[0] = args;
                initWithArgs((Object[]) change.access$dispatch("init$args.([Ljava/lang/Object;)Ljava/lang/Object;", args),
                        null);
            }
            if (change != null) {
                change.access$dispatch("init$body.(Lcom/ant/launcher/theme/android/R$integer;)V", this);
            }
        }

        private void initWithArgs(Object[] args, InstantReloadException exception) {
            try {
                String name = (String) args[0];
                switch (name.hashCode()) {
                    case -1968665286:
                        break;
                    case -253298668:
                        initDefault();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "com/ant/launcher/theme/android/R$integer"));
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String superToString() {
            return super.toString();
        }

        private void superWait(long timeout, int nanos) throws InterruptedException {
            super.wait(timeout, nanos);
        }

        private void superFinalize() throws Throwable {
            super.finalize();
        }

        private void superNotify() {
            super.notify();
        }

        private void superWait(long timeout) throws InterruptedException {
            super.wait(timeout);
        }

        private void superNotifyAll() {
            super.notifyAll();
        }

        private Class superGetClass() {
            return super.getClass();
        }

        private void superWait() throws InterruptedException {
            super.wait();
        }

        private int superHashCode() {
            return super.hashCode();
        }

        private boolean superEquals(Object other) {
            return super.equals(other);
        }

        private Object superClone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
    public static final class mipmap {
        public static IncrementalChange $change;
        public static final int ic_action_calendar=0x7f020000;
        public static final int ic_action_theme=0x7f020001;
        public static final int ic_allapp=0x7f020002;
        public static final int ic_folder=0x7f020003;

        public mipmap() {
            initDefault();
        }

        mipmap(Object[] args, InstantReloadException exception) {
            initWithArgs(args, exception);
        }

        public static Object access$super(mipmap instance, String methodName, Object... args) {
            try {
                Object result;
                switch (methodName.hashCode()) {
                    case -2128160755:
                        result = instance.superToString();
                        break;
                    case -1600833221:
                        instance.superWait(((Number) args[0]).longValue(), ((Number) args[1]).intValue());
                        result = null;
                        break;
                    case -1554832987:
                        instance.superFinalize();
                        result = null;
                        break;
                    case -1166127280:
                        instance.superNotify();
                        result = null;
                        break;
                    case -1021472056:
                        instance.superWait(((Number) args[0]).longValue());
                        result = null;
                        break;
                    case -712101345:
                        instance.superNotifyAll();
                        result = null;
                        break;
                    case 201261558:
                        result = instance.superGetClass();
                        break;
                    case 244142972:
                        instance.superWait();
                        result = null;
                        break;
                    case 1403628309:
                        result = instance.superHashCode();
                        break;
                    case 1814730534:
                        result = instance.superEquals(args[0]);
                        break;
                    case 2025021518:
                        result = instance.superClone();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                methodName, Integer.valueOf(methodName.hashCode()), "com/ant/launcher/theme/android/R$mipmap"));
                }
                return result;
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private void initDefault() {
            IncrementalChange change = $change;
            if (change != null) {
                Object[] args = new Object[1];
                args[0] = args;
                initWithArgs((Object[]) change.access$dispatch("init$args.([Ljava/lang/Object;)Ljava/lang/Object;", args),
                        null);
            }
            if (change != null) {
                change.access$dispatch("init$body.(Lcom/ant/launcher/theme/android/R$mipmap;)V", this);
            }
        }

        private void initWithArgs(Object[] args, InstantReloadException exception) {
            try {
                String name = (String) args[0];
                switch (name.hashCode()) {
                    case -1968665286:
                        break;
                    case 1280821216:
                        initDefault();
                        break;
                    default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "com/ant/launcher/theme/android/R$mipmap"));
                }
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        private String superToString() {
            return super.toString();
        }

        private void superWait(long timeout, int nanos) throws InterruptedException {
            super.wait(timeout, nanos);
        }

        private void superFinalize() throws Throwable {
            super.finalize();
        }

        private void superNotify() {
            super.notify();
        }

        private void superWait(long timeout) throws InterruptedException {
            super.wait(timeout);
        }

        private void superNotifyAll() {
            super.notifyAll();
        }

        private Class superGetClass() {
            return super.getClass();
        }

        private void superWait() throws InterruptedException {
            super.wait();
        }

        private int superHashCode() {
            return super.hashCode();
        }

        private boolean superEquals(Object other) {
            return super.equals(other);
        }

        private Object superClone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    private String superToString() {
        return super.toString();
    }

    private void superWait(long timeout, int nanos) throws InterruptedException {
        super.wait(timeout, nanos);
    }

    private void superFinalize() throws Throwable {
        super.finalize();
    }

    private void superNotify() {
        super.notify();
    }

    private void superWait(long timeout) throws InterruptedException {
        super.wait(timeout);
    }

    private void superNotifyAll() {
        super.notifyAll();
    }

    private Class superGetClass() {
        return super.getClass();
    }

    private void superWait() throws InterruptedException {
        super.wait();
    }

    private int superHashCode() {
        return super.hashCode();
    }

    private boolean superEquals(Object other) {
        return super.equals(other);
    }

    private Object superClone() throws CloneNotSupportedException {
        return super.clone();
    }
}
