// Part of the stand-in for the app's web server (for tests and local runs): one API call.
package jobportal.backend;

import java.util.Map;

/** Answers one POST /api/<Name> from its form parameters; the reply becomes a JSON object. */
public interface Call {
    Map<String, Object> run(Params p);

    /** The decoded form parameters of a request. */
    final class Params {
        private final Map<String, String> values;

        public Params(Map<String, String> values) {
            this.values = values;
        }

        /** The trimmed value, or "" when the parameter was not sent. */
        public String get(String name) {
            String v = values.get(name);
            return v == null ? "" : v.trim();
        }

        /** The value exactly as sent (passwords, free text), or "". */
        public String raw(String name) {
            String v = values.get(name);
            return v == null ? "" : v;
        }

        public Map<String, String> all() {
            return values;
        }
    }
}
