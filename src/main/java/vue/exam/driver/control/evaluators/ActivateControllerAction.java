/*
 * Response state action that, when performed, activates its controller component; the constructor
 * rejects null, so perform always has a controller to switch on.
 */
package vue.exam.driver.control.evaluators;

import pearson.response2.ResponseComponent2;

public final class ActivateControllerAction implements ResponseStateAction {
	
	private ResponseComponent2 controller;
	
	public ActivateControllerAction(ResponseComponent2 controller){
		if(controller == null){
			throw new IllegalArgumentException("Null: controller");
		}
		this.controller = controller;
	}

	@Override
	public final void perform() {
		controller.setActive(true);		
	}

}
