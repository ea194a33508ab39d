/*
 * Pushes essay content into the owner's embedded browser page through JavaScript and keeps the
 * initial response template in step. The content is escaped for a JavaScript string literal before
 * it is passed to setContent.
 */
package pearson.exam.ui;

import com.teamdev.jxbrowser.chromium.JSValue;

import com.dorlera.util.StringUtils2;

import org.apache.commons.lang.StringEscapeUtils;

final class SetBrowserContentTask implements Runnable {
	final String content;
	final AdvEssayInputComponent owner;

	SetBrowserContentTask(AdvEssayInputComponent owner, String content) {
		this.owner = owner;
		this.content = content;
	}

	@Override
	public final void run() {
		AdvEssayInputComponent.log
				.debug(new StringBuilder("setBrowserContent: ").append(content)
						.toString());
		StringBuilder sb = new StringBuilder();

		JSValue value = owner.browserView.executeJavaScript(
				sb.append("setContent('")
						.append(StringEscapeUtils.escapeJavaScript(content))
						.append("')").toString());

		// With no initial response known, only the content is set.
		if (owner.initialResponse != null) {
			// When the content equals the initial response, the page's saved template becomes the
			// model's template. Otherwise, any non-blank model template is sent back to the page.
			if (owner.initialResponse.equals(content)) {
				String initialTemplate = owner.browserView
						.executeJavaScript("saveInitialResponse()").getString();
				AdvEssayInputComponent.log
						.debug(new StringBuilder(
								"Initial Response Came Back As: ")
										.append(initialTemplate).toString());
				if (owner.responseModel != null) {
					owner.responseModel.setInitialResponseTemplate(initialTemplate);
				}
			} else if (owner.responseModel != null && !StringUtils2
					.isBlank(owner.responseModel.getInitialResponseTemplate())) {
				sb = new StringBuilder();
				owner.browserView
						.executeJavaScript(sb.append("setInitialResponse('")
								.append(StringEscapeUtils.escapeJavaScript(
										owner.responseModel
												.getInitialResponseTemplate()))
								.append("')").toString());
			}
		}

		AdvEssayInputComponent.log
				.debug(new StringBuilder("setBrowserContent returned value: ")
						.append(value.toString()).toString());
	}
}
