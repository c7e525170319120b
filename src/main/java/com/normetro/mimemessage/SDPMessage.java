/*
 * Turns text lines into SDP fields and groups them into three ordered lists: generic fields,
 * session-level fields and media descriptions. Parsing runs the lines in order, and each field
 * that opens a media description takes every later line until the next one opens. encode writes
 * the generic fields, then the session-level fields, then each media description, so interleaved
 * input comes out regrouped. The text constructor leaves the lists null until parse fills them,
 * while the no-argument constructor starts with empty lists.
 */
package com.normetro.mimemessage;

import com.normetro.mimemessage.sdp.fields.SDPField;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SDPMessage extends MIMEMessage {
	private List<SDPField> m_genericFields;
	private List<SDPField> m_sessionLevelFields;
	private List<MediaDescription> m_mediaDescriptions;

	/**
	 * The lists stay null here; parse creates them.
	 */
	protected SDPMessage(final String value) {
		super(value);
	}

	/**
	 * Starts with empty lists so the add methods and encode work without any parsing.
	 */
	public SDPMessage() {
		m_genericFields = new LinkedList<>();
		m_sessionLevelFields = new LinkedList<SDPField>();
		m_mediaDescriptions = new ArrayList<MediaDescription>();
	}

	public void addGenericField(final SDPField field) {
		m_genericFields.add(field);
	}

	public void addGenericFields(final List<SDPField> fields) {
		for (final SDPField field : fields) {
			m_genericFields.add(field);
		}
	}

	public void addMediaDescription(final MediaDescription md) {
		// Creates the list lazily for an instance built from text whose parse has not yet run.
		if (m_mediaDescriptions == null) {
			m_mediaDescriptions = new LinkedList<MediaDescription>();
		}
		m_mediaDescriptions.add(md);
	}

	public void addMediaDescriptions(final List<MediaDescription> mediaDescriptions) {
		if (m_mediaDescriptions == null) {
			m_mediaDescriptions = new LinkedList<MediaDescription>();
		}
		for (final MediaDescription md : mediaDescriptions) {
			m_mediaDescriptions.add(md);
		}
	}

	public void addSessionLevelField(final SDPField field) {
		if (m_sessionLevelFields == null) {
			m_sessionLevelFields = new LinkedList<SDPField>();
		}
		m_sessionLevelFields.add(field);
	}

	public void addSessionLevelFields(final List<SDPField> fields) {
		if (m_sessionLevelFields == null) {
			m_sessionLevelFields = new LinkedList<SDPField>();
		}
		for (final SDPField field : fields) {
			m_sessionLevelFields.add(field);
		}
	}

	@Override
	public String encode() {
		// Gives an empty string unless both the generic and media lists exist, as for a text-built
		// instance before parse.
		if (m_genericFields != null && m_mediaDescriptions != null) {
			final StringBuilder sb = new StringBuilder();
			for (final SDPField f : m_genericFields) {
				sb.append(f.encode());
			}
			if (m_sessionLevelFields != null) {
				for (final SDPField f : m_sessionLevelFields) {
					sb.append(f.encode());
				}
			}
			if (m_mediaDescriptions != null) {
				for (final MediaDescription mi : m_mediaDescriptions) {
					sb.append(mi.encode());
				}
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * Returns the first generic field whose name matches exactly (case-sensitive), or null;
	 * session-level and media fields are not searched.
	 */
	public SDPField getGenericField(final String name) {
		for (final SDPField f : m_genericFields) {
			if (f.getName().equals(name)) {
				return f;
			}
		}
		return null;
	}

	public List<MediaDescription> getMediaDescriptions() {
		return m_mediaDescriptions;
	}

	public List<SDPField> getSessionLevelFields() {
		return m_sessionLevelFields;
	}

	/**
	 * Splits the message lines into generic, session-level and media fields.
	 */
	@Override
	protected void parse() throws ParseException {
		final List<String> headers = prepareHeaders(m_message);
		if (headers != null) {
			// Fewer than five lines are rejected, and the line count becomes the exception
			// message.
			if (headers.size() < 5) {
				throw new ParseException("" + headers.size(), 0);
			}
			// New lists each time, so parsing again replaces earlier content instead of appending
			// to it.
			m_genericFields = new LinkedList<SDPField>();
			m_sessionLevelFields = new LinkedList<SDPField>();
			m_mediaDescriptions = new ArrayList<MediaDescription>();
			for (final String line : headers) {
				final SDPField field = SDPField.parseField(line);
				final String fieldName = field.getName();
				// This name opens a new media description, with the field as its first entry.
				if (fieldName.equals("")) {
					final MediaDescription md = new MediaDescription();
					md.addField(field);
					m_mediaDescriptions.add(md);
				} else if (m_mediaDescriptions.size() == 0) {
					if (fieldName.equals("")
							|| fieldName.equals("")
							|| fieldName.equals("")
							|| fieldName.equals("")
							|| fieldName.equals("")) {
						m_sessionLevelFields.add(field);
					} else {
						m_genericFields.add(field);
					}
				} else {
					// After the first media description, every line goes to the most recent one.
					final MediaDescription lastMediaDesription = m_mediaDescriptions.get(m_mediaDescriptions.size() - 1);
					lastMediaDesription.addField(field);

				}
			}
			// A message without any media description is rejected.
			if (m_mediaDescriptions.size() == 0) {
				throw new ParseException("", 0);
			}
		}
	}

	/**
	 * Holds the ordered fields of one media section and encodes them in insertion order.
	 */
	public static class MediaDescription {
		private List<SDPField> m_mediaFields = new LinkedList<SDPField>();

		public MediaDescription() {
		}

		public void addField(final SDPField field) {
			m_mediaFields.add(field);
		}

		public void addFields(final List<SDPField> fields) {
			for (final SDPField field : fields) {
				m_mediaFields.add(field);
			}
		}

		public String encode() {
			final StringBuilder sb = new StringBuilder();
			for (final SDPField field : m_mediaFields) {
				sb.append(field.encode());
			}
			return sb.toString();
		}

		/**
		 * Builds a new list of every field with exactly this name, which is empty when none match.
		 */
		public List<SDPField> getFields(final String name) {
			final List<SDPField> fields = new LinkedList<SDPField>();
			for (final SDPField field : m_mediaFields) {
				if (field.getName().equals(name)) {
					fields.add(field);
				}
			}
			return fields;
		}
	}
}
