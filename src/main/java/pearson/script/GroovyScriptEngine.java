/*
 * Compiles Groovy source text into classes, caches them by that text, and either instantiates them
 * or checks them against required API types. loadClassFromSource is the central path: both
 * parseClass methods reach it and call newInstance, and validateClass tests the class it returns
 * for assignability. When a compile raises LinkageError, ensurePackage strips comments and
 * rewrites or inserts a package declaration with a counter suffix, and the result is compiled
 * again. release empties the cache and sets the loader to null, so release must be the engine's
 * last use.
 */
package pearson.script;

import groovy.lang.GroovyClassLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.groovy.control.CompilationFailedException;
import org.codehaus.groovy.control.CompilationUnit;
import org.codehaus.groovy.control.Phases;
import org.codehaus.groovy.control.messages.Message;
import org.codehaus.groovy.runtime.InvokerHelper;

import vue.exam.core.script.api.Action;
import vue.exam.core.script.api.ImmutableSystem;

public final class GroovyScriptEngine extends com.dorlera.exam.core.script.GroovyScriptEngine implements ScriptLoader {
    public static final String SYSTEM = "system";

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final Pattern MULTILINE_COMMENT_PATTERN = Pattern.compile("" +
            "# Find multiline comments (/* text */). \n" +
            "(/\\*.*?\\*/)",

            Pattern.DOTALL |
            Pattern.COMMENTS);

    /**
     * Captures a package statement up to its semicolon only when the word class appears later in
     * the text, so a package line after the last class is not matched.
     */
    private static final Pattern PACKAGE_PATTERN = Pattern.compile("" +
            "# Find a line matching 'package some.text;\n" +
            "(\\bpackage\\b[^;]+;)" +
            "# which precedes the class declaration \n" +
            "(?=.*?\\bclass\\b)",

            Pattern.DOTALL |
            Pattern.COMMENTS);

    /**
     * On each line it skips plain characters and quoted string literals, including escaped quotes,
     * then captures the first // and the rest of the line. For example, in x = "a//b" // c only
     * "// c" is captured.
     */
    private static final Pattern LINE_COMMENT_PATTERN = Pattern.compile(
            "^(?:[^\"'\\n]|\"(?:[^\"\\\\\\n]|\\\\.)*\"|'(?:[^'\\\\\\n]|\\\\.)*')*?(//.*)",
            Pattern.MULTILINE);

    /**
     * Gives each generated package name a distinct suffix, such as script0, then script1.
     */
    private final AtomicInteger counter = new AtomicInteger();
    /** Keyed by the source text itself, so each different source has its own cached class. */
    private final Map<String, Class> classCache = new ConcurrentHashMap<String, Class>();

    /**
     * Both matchers are reused across calls and are touched only from loadClassFromSource, inside
     * the lock.
     */
    private Matcher commentMatcher;
    private final ImmutableSystem immutableSystem;
    private GroovyClassLoader loader;
    private final Object lock = new Object();
    private Matcher packageMatcher;

    public GroovyScriptEngine() {
        this.immutableSystem = null;
        this.loader = new GroovyClassLoader();
    }

    /**
     * Scripts run through this engine's binding see the system object as "system" and each Action
     * constant under its toString name.
     */
    public GroovyScriptEngine(final ImmutableSystem immutableSystem) {
        super();
        if (immutableSystem == null) {
            throw new IllegalArgumentException("Null: immutableSystem");
        }
        this.immutableSystem = immutableSystem;
        // The bindings are set on this engine's binding, which evaluate(String) uses.
        this.binding.setProperty(SYSTEM, this.immutableSystem);
        for (final Action action : Action.values()) {
            this.binding.setProperty(action.toString(), action);
        }
        this.loader = new GroovyClassLoader();
    }

    /**
     * With no identifier it returns a new line such as "package script0;" plus the line separator.
     * Otherwise it inserts ".scriptN" before the semicolon, so "package a.b;" becomes "package
     * a.b.script3;" when the counter is 3.
     */
    private String makePackageDeclaration(final String identifier) {
        if (identifier == null) {
            return "package script" + this.counter.getAndIncrement() + ";" + LINE_SEPARATOR;
        } else {
            final StringBuilder sb = new StringBuilder(identifier);
            sb.insert(sb.indexOf(";"), ".script" + this.counter.getAndIncrement());
            return sb.toString();
        }
    }

    /**
     * Decodes with the platform default charset one char at a time; closing the reader also closes
     * the given stream.
     */
    private static String readAll(final InputStream in) throws IOException {
        if (in == null) {
            throw new IllegalArgumentException("Null: in");
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            final StringBuilder sb = new StringBuilder();
            int nextChar;
            char charValue;
            while ((nextChar = reader.read()) != -1) {
                charValue = (char) nextChar;
                sb.append(charValue);
            }
            reader.close();
            return sb.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    @Override
    public final Class loadClassFromSource(final String script) {
        if (script == null) {
            throw new IllegalArgumentException("Null: source");
        }
        Class parsed;
        // The cache lookup happens before the lock is taken and is not repeated inside it. Two
        // threads that miss at the same time each compile the source, and the later put replaces
        // the earlier class.
        if ((parsed = this.classCache.get(script)) == null) {
            synchronized (this.lock) {
                try {
                    parsed = loader.parseClass(script);
                } catch (LinkageError linkageError) {
                    // The rewritten copy is compiled. If this second compile also throws, parsed
                    // stays null, nothing is cached and the error propagates.
                    parsed = loader.parseClass(this.ensurePackage(script));
                } finally {
                    if (parsed != null) {
                        InvokerHelper.removeClass(parsed);
                    }
                }
                // Stored under the original text, so a later call with the same text hits the
                // cache without any rewrite.
                this.classCache.put(script, parsed);
            }

        }
        return parsed;
    }

    @Override
    public final Object parseClass(final InputStream source) throws IOException, IllegalAccessException, InstantiationException {
        if (source == null) {
            throw new IllegalArgumentException("Null: source.");
        }
        return this.parseClass(readAll(source));
    }

    @Override
    public final Object parseClass(final String source) throws IllegalAccessException, InstantiationException {
        // Each call builds a new instance of the cached class through its no-argument constructor.
        return this.loadClassFromSource(source).newInstance();
    }

    @Override
    public final void release() {
        super.release();
        // Each cached class goes through InvokerHelper.removeClass again before the cache is
        // emptied.
        for (Class clazz : this.classCache.values()) {
            InvokerHelper.removeClass(clazz);
        }
        this.classCache.clear();
        this.loader = null;
    }

    private StringBuilder stripComments(final StringBuilder sb) {
        // Created on first use; removeMatches switches its pattern and resets it onto the builder
        // on every call.
        if (this.commentMatcher == null) {
            this.commentMatcher = MULTILINE_COMMENT_PATTERN.matcher(sb);
        }
        //this section removes comments
        this.removeMatches(sb, MULTILINE_COMMENT_PATTERN, this.commentMatcher);
        this.removeMatches(sb, LINE_COMMENT_PATTERN, this.commentMatcher);
        return sb;
    }

    /**
     * Deletes group 1 of each match in place and resumes at the match end shifted back by the
     * removed length. For a match ending at 20 whose group spans 15 to 20, the next search starts
     * at 15. find(int) resets the matcher, which then reads the changed builder.
     */
    private void removeMatches(final StringBuilder sb, final Pattern pattern, final Matcher matcher) {
        matcher.usePattern(pattern);
        matcher.reset(sb);
        int offset = 0;
        int matchEnd;
        int groupStart;
        int groupEnd;
        while (matcher.find(offset)) {
            matchEnd = matcher.end();
            groupStart = matcher.start(1);
            groupEnd = matcher.end(1);
            sb.replace(groupStart, groupEnd, "");
            offset = matchEnd - (groupEnd - groupStart);
        }
    }

    private String ensurePackage(final String source) {
        // Comments are stripped first, so a package statement inside a comment is not rewritten.
        final StringBuilder sb = this.stripComments(new StringBuilder(source));
        if (this.packageMatcher == null) {
            this.packageMatcher = PACKAGE_PATTERN.matcher(sb);
        } else {
            this.packageMatcher.reset(sb);
        }
        int offset = 0;
        boolean found = false;
        String packageIdentifier;
        String packageDeclaration;
        int packageDecEnd;
        // Each package statement gets its own new suffix, and the offset is shifted by the added
        // length. For example, "package a;" becomes "package a.script0;", which is 8 characters
        // longer.
        while (this.packageMatcher.find(offset)) {
            found = true;
            packageDecEnd = this.packageMatcher.end();
            packageIdentifier = this.packageMatcher.group(1);
            packageDeclaration = this.makePackageDeclaration(packageIdentifier);
            sb.replace(this.packageMatcher.start(1), this.packageMatcher.end(1), packageDeclaration);
            offset = packageDecEnd + (packageDeclaration.length() - packageIdentifier.length());
        }
        // With no package statement before a class, a new package line is put at the very start.
        if (!found) {
            sb.insert(0, this.makePackageDeclaration(null));
        }
        return sb.toString();
    }

    @Override
    public final void validateClass(final String script, final Class type) {
        if (script == null) {
            throw new IllegalArgumentException("Null: source");
        }

        if (type == null) {
            throw new IllegalArgumentException("Null: type");
        }
        // Single-type form: the script must be assignable to type, with no further required types.
        final Map<Class, List<Class>> apis = new HashMap<Class, List<Class>>(1);
        apis.put(type, new ArrayList<Class>(0));
        this.validateClass(script, apis);
    }

    @Override
    public final void validateClass(final String source, final Map apis) {
        if (source == null) {
            throw new IllegalArgumentException("Null: source");
        }

        if (apis == null) {
            throw new IllegalArgumentException("Null: apis");
        }

        CompilationUnit cu;
        // This loader only serves as context for the CompilationUnit that carries error messages.
        final GroovyClassLoader clazzLoader = new GroovyClassLoader();
        final Class clazz = this.loadClassFromSource(source);
        Class api = null;
        String apiNames = null;
        //Keep track of which, if any, of the apis is supported,
        //collecting the names of the others for the error message.
        for (Class nextApi : (Set<Class>) apis.keySet()) {
            if (nextApi.isAssignableFrom(clazz)) {
                api = nextApi;
                break;
            } else {
                // For example, two unmatched keys a.A and a.B give "a.A, a.B".
                apiNames = apiNames == null ? nextApi.getName() : apiNames + ", ".concat(nextApi.getName());
            }
        }
        if (api == null) {
            cu = new CompilationUnit(clazzLoader);
            // Produces "script must be a a.A" for one key, or "script must be one of: a.A, a.B"
            // for more than one.
            cu.getErrorCollector().addError(Message.create("script must be ".concat(apis.size() == 1 ? "a " : "one of: ").concat(apiNames), cu));
            throw new CompilationFailedException(Phases.CLASS_GENERATION, cu);
        }

        Collection<Class> requiredApis = (Collection<Class>) apis.get(api);
        cu = null;
        boolean addedError = false;
        // Each unmet requirement adds its own error, such as "a.A script must implement a.I", and
        // a single exception then reports all of them.
        for (Class requiredApi : requiredApis) {
            if (requiredApi.isAssignableFrom(clazz)) {
                continue;
            }
            addedError = true;
            if (cu == null) {
                cu = new CompilationUnit(clazzLoader);
            }
            cu.getErrorCollector().addError(Message.create(api.getName() + " script must ".concat(requiredApi.isInterface() ? "implement " : "extend ").concat(requiredApi.getName()), cu));
        }

        if (addedError) {
            throw new CompilationFailedException(Phases.CLASS_GENERATION, cu);
        }

    }
}
