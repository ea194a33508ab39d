/*
 * Binds a scanned-response model to the UI input component at the index named by the node's
 * INPUT_COMPONENT_INDEX attribute. onBind configures the component's scanner from the model and
 * restores the stored value. User input is then committed under that input index. updateResponse
 * first makes sure every image named in the value exists in the installation's temp directory. If
 * any is missing, it rebuilds the directory from the result directory's jpg files before storing
 * the value in the model. setCorrect and setIncorrect force placeholder image names into the
 * model.
 */
package pearson.response2;

import com.dorlera.util.Validator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

import pearson.crypto.EncryptionBridge;
import pearson.exam.ui.ExamItemComponent;
import pearson.imageresolve.ImageUtils;
import pearson.input.InputDescriptor;
import pearson.input.InputEvent;
import pearson.input.TextInput;
import pearson.response.ScannedResponseModel;
import pearson.transaction.TransactionalSystem;

import vue.exam.core.content.AccessMode;
import vue.exam.core.content.AttributeKey;
import vue.exam.core.content.ContentNode;
import vue.exam.core.content.NodeType;
import vue.exam.core.resource.ResourceContainer;
import vue.exam.core.script.api.Installation;
import vue.exam.core.util.FileUtil2;
import vue.exam.driver.control.evaluators.ConditionalResponseSet;
import vue.exam.driver.ui.components.scannedresponse.ScanConfig;
import vue.exam.util.TempFiles;

public final class ScannedResponseComponent extends ResponseController<ScannedResponseModel> {

	private int inputIndex;
	private pearson.exam.ui.ScannedResponseComponent component;

	private EncryptionBridge fileCrypto;

	private ResourceContainer resourceContainer;

	private Installation installation;

	private static final Logger log = Logger.getLogger(ScannedResponseComponent.class);
 
	/**
	 * Placeholder image name forced by setCorrect; setIncorrect appends "Incorrect" to it.
	 */
	private String defaultFileName = "DefaultScannedResponseFile";
	
	public ScannedResponseComponent(final int componentIndex, 
		final ContentNode node, final ScannedResponseModel model, 
		final TransactionalSystem commitTarget, final EncryptionBridge bridge,
		final ResourceContainer resourceContainer, final Installation installation)
	{
		super(componentIndex, model, commitTarget);

		if (node == null) {
			throw new IllegalArgumentException("Null: src");
		}
		if (!node.getType().equals(NodeType.SCANNED_RESPONSE_ITEM)) {
			throw new IllegalArgumentException("Invalid NodeType: " + node.getType());
		}

		// The attribute must be an Integer: a missing one raises IllegalStateException, and
		// another type fails the cast.
		final Integer inputIndex = (Integer) node.getAttribute(AttributeKey.INPUT_COMPONENT_INDEX);
		if (inputIndex == null) {
			throw new IllegalStateException("Missing attribute: " + 
				AttributeKey.INPUT_COMPONENT_INDEX);
		}
		this.inputIndex = inputIndex.intValue();
		this.fileCrypto = bridge;
		this.installation = installation;
		this.resourceContainer = resourceContainer;
	}

	@Override
	protected final boolean processInput(final InputEvent event) {
		// Commits under inputIndex, the index of the bound UI component, not the componentIndex
		// given to the superclass.
		commitResponse(inputIndex, event.getInput());
		return true;
	}

	@Override
	protected final void onMutableChanged(final boolean enable) {
		component.setInputEnabled(enable);
	}

	@Override
	protected final void onBind(final ExamItemComponent[] components) 
	{
		// Every method that uses component needs this binding to have run, because the field stays
		// null until then and again after release.
		component = (pearson.exam.ui.ScannedResponseComponent) components[inputIndex];
		component.addInputListener(this);
		final ScanConfig config = component.getScannerController();
		// The scanner's page limits and identity come from the model, so they match the min and
		// max response counts stored there.
		config.setMaxPages(getModel().getMaxResponses());
		config.setMinPages(getModel().getMinResponses());
		config.setResponseIdent(getModel().getName());
		final ScannedResponseModel responseModel = getModel();
		config.setResponseModel(responseModel);
		final String value = responseModel.getValueAsString();

		// Shows the model's stored value in the component, so a rebound item displays its earlier
		// response.
		component.setInput(new TextInput(value));
		component.setInputEnabled(isMutable());
	}	
	
	@Override
	protected final void focusComponent() {
		component.getComponent().requestFocus();
	}
 
	@Override
	public final void release() {
		// After the first call, component is null, so a second release does nothing.
		if (component != null) {
			component.removeInputListener(this);
			component = null;
		}
	}

	@Override
	public final void setCorrect(ConditionalResponseSet cs, final boolean enablePartialCredit) {
		// The placeholder response is forced only when partial credit is on or the model demands a
		// response.
		if (enablePartialCredit || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
			forceInput(defaultFileName);
		}
	}

	@Override
	public final void setIncorrect(ConditionalResponseSet set, final boolean enablePartialCredit) {
		if (enablePartialCredit || getModel().isResponseRequiredRegardlessOfClientQuestionResponseRequired()) {
			forceInput(defaultFileName + "Incorrect");
		}
	}

	@Override
	public final void setViewMode(final AccessMode mode, final ConditionalResponseSet set) {
		/* no-op */
	}

	@Override
	public final void showCorrectResponse(final ConditionalResponseSet set) {
		/* no-op */
	}

	@Override
	public final void updateResponse(final int componentIndex, final InputDescriptor input) {
		Validator.requireEquals("component index", this.inputIndex, componentIndex);
		Validator.requireNonNull("input", input);

		// Only text input is accepted here, and any other descriptor fails the cast. The text is a
		// '*'-separated list of image names.
		final TextInput textIn = (TextInput) input;
		final String imageNameString = textIn.getText();
		// Recovery runs before the model is updated, so the images are in place by the time the
		// new value is stored.
		validateImageDirectory(installation.getTempDirectory(),imageNameString, 
				installation.getResultDirectory(),
				fileCrypto,
				resourceContainer);

		getModel().setValueAsString(imageNameString);
	}

	@Override
	public final String validateResponse() {
		return "";
	}

	@Override
	public final boolean isFocusedController() {
		return component.getComponent().hasFocus();
	}
	
	public static void validateImageDirectory(final File tempDir, String imageNames, 
			File resultDirectory, EncryptionBridge bridge, ResourceContainer resourceMap)
	{
		// A null or empty value skips all checks.
		if(imageNames != null && !imageNames.isEmpty()){

			// The '*' is escaped because split takes a regular expression. For example,
			// "p1.jpg*p2.jpg" gives two names.
			String[] imageArray = imageNames.split("\\*");

			for (final String imageName : imageArray) 
			{
				final File resultFile = new File(tempDir, imageName);

				if(!resultFile.exists())
				{
					log.info("ResultFile " + resultFile.getName() + " does not exist, attempting to recover result file");
					
					// The whole directory is recovered for each missing name, so two missing
					// images run the recovery twice.
					recoverUserDirectory(bridge, resourceMap, resultDirectory, tempDir);
				}
			}

		}
	}
	
	/**
	 * Copies (decrypting where needed) the jpg files of the result directory
	 * into the temp directory and writes a thumbnail for each of them.
	 */
	public static void recoverUserDirectory(
			EncryptionBridge bridge, ResourceContainer resourceContainer, File resultDirectory, File tempDir)
	{
		//Initialize file Security Bridge so we can create new files based on source files
		boolean selfInit = false;
		// The bridge is released at the end only when this call initialized it, so a bridge that
		// was already initialized stays open for its owner.
		if(!bridge.isInit()) {
			bridge.initializeBridge();
			selfInit = true;
		}
		
		final String extension = "jpg";
		final String suffix = "." + extension;
		
		final File[] srcDirectoryFileList = resultDirectory.listFiles(new JpgFileFilter());
		
		String propertyGroup = "System.UserInterface.MultiMedia";
		String propertyResource = "EncryptionKey";
		String encryptionKey = resourceContainer
				.getPropertyResource(propertyGroup, propertyResource);
		
		// listFiles returns null when the result directory is not a readable directory. That case
		// is treated as having no files.
		for (final File srcFile : (srcDirectoryFileList == null ? new File[0] : srcDirectoryFileList)) {
			// Each file has its own try block, so one bad file is logged and the loop moves on to
			// the next.
			try {
				final File targetFile = TempFiles.createResponseTempFile(tempDir, srcFile.getName());
				
				if(bridge.isEncrypted(srcFile)) {
					byte[] unencryptedData = bridge.decrypt(srcFile, encryptionKey);
					FileUtil2.writeArrayIntoFile(unencryptedData, targetFile);
				}else {
					FileUtil2.copyFile(srcFile, targetFile);
				}
				
				// RESIZE Operation:

				BufferedImage in = ImageIO.read(targetFile);
				
		        // A BufferedImage has a single tile, so the tile width is the image width. An
		        // image 600 wide and 800 high gives 800 / 600 ≈ 1.33.
		        double aspectRatio = (double)in.getHeight() / in.getTileWidth();
		        
		        BufferedImage result =	ImageUtils.resizeImageForThumbnail(in, 
		        		(in.getType() == 0? BufferedImage.TYPE_INT_ARGB : in.getType()), aspectRatio);
		        // Strips the extension from the target name, so "page1.jpg" gives the thumbnail
		        // "page1_thumb.jpg". A name with no dot makes substring throw, and the catch below
		        // logs it.
		        String fileName = targetFile.getName().substring(0, targetFile.getName().lastIndexOf("."));
		        
		        final File targetFileResize = 
		        	TempFiles.createResponseTempFile(tempDir, fileName + "_thumb" + suffix);
		        
		        ImageIO.write(result, extension, targetFileResize);
			} catch (final Exception e) {
				log.error("exception " + e);
			}
		}

		if(selfInit) 
			bridge.releaseBridge();
		
	}
  
	@Override
	public void forceInput(final String imageNames) 
	{
		// Forced names are comma-separated, unlike the '*'-separated stored value. They set the
		// model's image-name list, not its value string. For example, "a,b" gives [a, b].
		String[] imageArray = imageNames.split(",");
		this.getModel().setImageNames(Arrays.asList(imageArray));
	}
}
