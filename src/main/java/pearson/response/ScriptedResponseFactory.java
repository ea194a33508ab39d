/*
 * Builds ScannedResponseModel instances and their ScannedResponseComponent controllers. Both share
 * the installation, the encryption bridge and the resource container. Only the controllers receive
 * the transactional system. Each model is given this factory, so its own makeResponseController
 * can call back here.
 */
package pearson.response;

import static com.dorlera.util.Validator.requireNonNull;

import pearson.crypto.EncryptionBridge;
import pearson.response2.ScannedResponseComponent;
import pearson.response2.ResponseComponent2;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.ContentNode;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.Installation;

public final class ScriptedResponseFactory implements ResponseControllerFactory {
	private final Installation installation;
	private final TransactionalSystem transactionalSystem;
	private final EncryptionBridge scriptDelivery;
	private final ResourceContainer container;

	public ScriptedResponseFactory(TransactionalSystem transactionalSystem_, Installation installation_,
			EncryptionBridge encrypt_, ResourceContainer container_) {
		transactionalSystem = transactionalSystem_;
		installation = installation_;
		scriptDelivery = encrypt_;
		container = container_;
	}
	
	@Override public final ResponseModel make (ContentNode src_) {
		ResponseModel
			rv;
		requireNonNull ("src", src_);
		// Passes this factory so the model can ask for its controller later.
		rv = new ScannedResponseModel (src_, installation, this, scriptDelivery,
				container);
		return rv;
	}
	
	
	@Override public final ResponseComponent2 makeResponseController (int index_, ContentNode src_, ResponseModel rmod_) {
		ScannedResponseModel
			resNode = (ScannedResponseModel)rmod_;
		
		
		return new ScannedResponseComponent (index_, src_, resNode, transactionalSystem, scriptDelivery, container, installation);
	}

}
