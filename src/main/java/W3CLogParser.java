/*
 * Maps single tokens of a log line onto a LogRecord, with one handler class per column kind, each
 * implementing Field. Every handler treats the exact token "-" as absent and returns without
 * touching the record. Handlers that keep a value pass it to one LogRecord setter and then set a
 * boolean flag of the enclosing parser. The handlers are inner, not static, classes, so each must
 * be created from a W3CLogParser instance, whose flags it writes.
 */
import java.util.Properties;
import java.util.Vector;

public abstract class W3CLogParser extends FileSource {

    W3CLogParser(Properties properties) {
        super(properties);
    }

    W3CLogParser(Properties properties, String logFile) {
        super(properties, logFile);
    }

    /** Flags the handlers set once a column has given a value. */
    boolean hasBytes, hasCookie, hasRequest, hasHost, hasUsername, hasClientIp, hasScBytes, hasStatus, hasServerPort, hasTimeTaken, sorted;

    /**
     * Stores the token as the record's time taken and sets the parser's hasTimeTaken flag; "-" leaves
     * both untouched.
     */
    class TimeTakenField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setTimeTaken(token);
            hasTimeTaken = true;
        }
    }

    /**
     * Writes the token to the record's bytes and sets hasBytes; CS_BytesField below does exactly the
     * same, so either column fills the same bytes value and whichever is parsed later overwrites
     * the earlier one.
     */
    class BytesField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setBytes(token);
            hasBytes = true;
        }
    }

    class CS_BytesField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setBytes(token);
            hasBytes = true;
        }
    }

    /**
     * Unlike the two handlers above, keeps the token in the separate scBytes field and sets hasScBytes
     * instead of hasBytes.
     */
    class SC_BytesField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setScBytes(token);
            hasScBytes = true;
        }
    }

    /**
     * Accepts the column but stores nothing: after the "-" check the token is dropped whatever its
     * value. S_IPField, the host and DNS handlers, the RS and SC comment handlers and the other
     * handlers with this same body behave the same way.
     */
    class CachedField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;
        }  
    }

    class CS_UsernameField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setUsername(token);
            hasUsername = true;
        }
    }

    class C_IPField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setClientIp(token);
            hasClientIp = true;
        }
    }

    class S_IPField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;
        }
    }

	class S_PortField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
			return;
            
			logRecord.setServerPort(token);
			hasServerPort = true;
		}
	}
	
	class S_HostNameField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
			return;
		}
	}

	class R_IPField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
			return;
		}
	}
	
	class C_DNSField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
			return;
		}
	}
	
	class S_DNSField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
			return;
		}
	}
	
	class R_DNSField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
			return;
		}
	}
	
    /**
     * Keeps the status code as text and sets hasStatus; the "-" check is an exact match, so a token
     * such as "--" is stored as the status.
     */
    class SC_StatusField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setStatus(token);
            hasStatus = true;
        }
    }

	class RS_StatusField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
				return;
		}
	}

	class SC_CommentField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
				return;
		}
	}

	class RS_CommentField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
				return;
		}
	}

    /**
     * Stores the method and sets hasRequest; CS_URIStemField sets the same flag, so hasRequest alone
     * cannot tell which of the two columns was seen.
     */
    class CS_MethodField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setMethod(token);
            hasRequest = true;
        }
    }

	class SR_MethodField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
				return;
		}
	}
	
    /**
     * Drops the token, so this column never sets the record's uri; when uri is null,
     * LogRecord.getUri builds it from method and stem.
     */
    class CS_URIField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;
        }
    }

		class SR_URIField implements Field {
			public void parse(LogRecord logRecord, String token) {
				if (token.equals("-"))
				return;
			}
		}
		
    class CS_URIStemField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setUriStem(token);
            hasRequest = true;
        }
    }
	
	class SR_URIStemField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
			return;
		}
	}
	
    class CS_URIQueryField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;
        }
    }

		class SR_URIQueryField implements Field {
			public void parse(LogRecord logRecord, String token) {
				if (token.equals("-"))
				return;
			}
		}
		
    class CS_UserAgentField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setUserAgent(token);
            hasUserAgent = true;
        }
    }
    
    class CS_CookieField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;
            
            logRecord.setCookie(token);
            hasCookie = true;
        }
    }
    
    class CS_RefererField implements Field {
        public void parse(LogRecord logRecord, String token) {
            if (token.equals("-"))
                return;

            logRecord.setReferer(token);
            hasReferer = true;
        }
    }


	/**
	 * Stores the token through setHost and then sets the parser's hasHost flag, a boolean separate
	 * from the record's host string.
	 */
	class CS_ServiceRequestedField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
				return;

			logRecord.setHost(token);
			hasHost = true;
		}
	}
	
	class WIN_StatusCodeField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
				return;
		}
	}

	/**
	 * Discards every token, like the other value-less handlers; one instance is kept in
	 * unknownField, and any number of columns can share it since it holds no state.
	 */
	class UnknownField implements Field {
		public void parse(LogRecord logRecord, String token) {
			if (token.equals("-"))
				return;
		}
	}

    /**
     * Single-method contract for all handlers: take one token and, if it is not "-", possibly copy
     * it into the given record.
     */
    interface Field {
        public void parse(LogRecord logRecord, String token);
    }

    /**
     * Untyped Vector, so elements come back as Object and need a cast; it starts empty for each
     * parser.
     */
    Vector fields = new Vector();
	UnknownField unknownField = new UnknownField();
}
