package application;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * Starts the game. The argument TEST turns the test output on.
 */
public class Main extends Application {

	@Override
	public void start(Stage stage) {
		String arg = getParameters() == null || getParameters().getRaw().isEmpty() ? "" : getParameters().getRaw().get(0);
		MainPane root = new MainPane(arg, stage);
		Scene scene = new Scene(root, root.pSize.width, root.pSize.height);
		scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
		stage.setScene(scene);
		stage.setTitle("MahjongFX");
		// Closing the main window ends the program like the exit icon, so the shutdown hook
		// writes the config and the removed-tiles window does not stay behind.
		stage.setOnCloseRequest(e -> System.exit(0));
		stage.show();
	}

	public static void main(String[] args) {
		launch(args);
	}
}
