package vue.exam.driver.control.providers.appstore;

import java.io.File;

import javax.swing.ImageIcon;

import vue.exam.core.content.OnNavigateOption;

/**
 * Describes an external application: the executable file and the command line it is started
 * with.
 */
public final class ExecutableDescriptor extends AbstractAppStoreItem {

	private final File applicationFile;
	private final String commandLine;

	public ExecutableDescriptor(File applicationFile,
			String commandLine,
			String label,
			Character hotkey,
			String toolTip,
			ImageIcon image, ImageIcon rolloverImage,
			OnNavigateOption onNavigate) {
		super(onNavigate, label, hotkey, image, rolloverImage, toolTip);
		// Neither value is checked. A null file fails only when getModuleName is called.
		this.applicationFile = applicationFile;
		this.commandLine = commandLine;
	}

	public File getApplicationFile() {
		return applicationFile;
	}

	public String getCommandLine() {
		return commandLine;
	}

	/**
	 * Returns the absolute path of the executable file.
	 */
	public String getModuleName() {
		// A relative file is resolved against the current working directory.
		return applicationFile.getAbsolutePath();
	}

	@Override
	public Application makeApplication() {
		// A new application is made on every call.
		return new DefaultApplication(this);
	}
}
