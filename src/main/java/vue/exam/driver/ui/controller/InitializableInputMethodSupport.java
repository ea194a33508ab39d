/*
 * Input method controller that can also be initialized and given a bean factory.
 */
package vue.exam.driver.ui.controller;

import org.springframework.beans.factory.BeanFactory;

public interface InitializableInputMethodSupport extends InputMethodController2 {

	void init();

	void setBeanFactory(BeanFactory beanFactory);
}
